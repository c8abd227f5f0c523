/*
 * Adds no methods to Invokable; it only declares a distinct subtype.
 */
package app.functions;

import runtime.Invokable;

public interface MarkerPapa extends Invokable {}
