/*
 * Single-method contract: invoke takes four typed arguments and returns a Return value.
 */
package app.functions;

import runtime.Invokable;

/** A function of 4 parameters. */
public interface Function4<Return, Arg1, Arg2, Arg3, Arg4> extends Invokable {
    public Return invoke(Arg1 arg1, Arg2 arg2, Arg3 arg3, Arg4 arg4);
}
