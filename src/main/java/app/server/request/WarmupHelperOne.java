/*
 * Empty class; the static initializer of ServerVersionRequest creates one, which loads it.
 */
package app.server.request;

public class WarmupHelperOne {
}
