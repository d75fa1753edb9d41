/*
 * Empty class with no members, so it carries no data.
 */
package com.renterix.trukmenusuarios.ui.Authentication.modelo

class Attributes
