/*
 * An empty Serializable type with version id 1 and no fields.
 */
package com.solbetor.finder.entities.promotions;

import java.io.Serializable;

public class DealsSettings implements Serializable {

    private static final long serialVersionUID = 1L;
}
