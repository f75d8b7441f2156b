/*
 * A serializable BaseJunk subclass adding no fields or behaviour.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import java.io.Serializable;

final public class EmptyJunk extends BaseJunk implements Serializable {
}
