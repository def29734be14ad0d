/*
 * Empty marker interface, deprecated, that declares no methods of its own.
 */
package app.payment;

@Deprecated
public interface LegacyMarker {
}
