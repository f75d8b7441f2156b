/*
 * Carries no data; SecurityService subscribes to this type through EventBus, so the type alone is
 * the message.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class PackageEvent
{
}
