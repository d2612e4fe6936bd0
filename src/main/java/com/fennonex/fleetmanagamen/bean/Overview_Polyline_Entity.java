/*
 * An empty class: no fields, methods or behaviour of its own.
 */
package com.fennonex.fleetmanagamen.bean;

public class Overview_Polyline_Entity {
}
