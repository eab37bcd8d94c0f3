package com.naef.jnlua;

/**
 * Replacement for JNLua, which ships inside the Corona engine and is served nowhere: a Java
 * function that Lua calls by its name.
 */
public interface NamedJavaFunction
{
    String getName();

    /** Reads its arguments from the Lua state, pushes its results and returns how many it pushed. */
    int invoke(LuaState luaState);
}
