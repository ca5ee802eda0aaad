package be.cyvarix.app2bizz.interfaces;

/**
 * Marks the app's base activities.
 */
public interface SherlockInterface
{
}
