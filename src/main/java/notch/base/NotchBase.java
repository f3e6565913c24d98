/*
 * Abstract base that the notch classes extend; it adds no members to NotchProvider.
 */
package notch.base;

public abstract class NotchBase implements NotchProvider {
}
