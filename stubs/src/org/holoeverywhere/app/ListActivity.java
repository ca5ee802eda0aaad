/*
 * Stand-in for HoloEverywhere's ListActivity (the library is not served by any registry): the
 * platform list activity.
 */
package org.holoeverywhere.app;

public class ListActivity extends android.app.ListActivity
{
}
