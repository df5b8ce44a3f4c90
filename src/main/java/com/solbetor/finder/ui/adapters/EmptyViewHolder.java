/*
 * Declares a holder type with no fields, so it carries no data.
 */
package com.solbetor.finder.ui.adapters;

class EmptyViewHolder {
}
