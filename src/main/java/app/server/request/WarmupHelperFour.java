/*
 * Declares no fields, constructors or methods; only the implicit default constructor exists.
 */
package app.server.request;

public class WarmupHelperFour {
}
