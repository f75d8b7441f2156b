/*
 * A serializable BaseJunk with an initially empty values list, returned as is; MergingJunkGroup
 * records merged absolute paths there.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final public class ValueJunk extends BaseJunk implements Serializable {

    List values = null;

    public ValueJunk() {
        this.values= new ArrayList();
    }

    public final List getValues() {
        return this.values;
    }
}
