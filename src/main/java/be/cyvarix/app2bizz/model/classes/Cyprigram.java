/*
 * Declares no columns of its own, so its rows carry only what DatabaseHelper.Model maps.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

/**
 * An entry shown in an icon tab bar.
 */
public class Cyprigram extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;

}
