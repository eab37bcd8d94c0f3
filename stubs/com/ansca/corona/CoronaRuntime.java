package com.ansca.corona;

import com.naef.jnlua.LuaState;

/**
 * Stand-in for the Corona engine (a host program that is not rebuilt here): a runtime owns the
 * Lua state that the game's scripts run in.
 */
public class CoronaRuntime
{
    private final LuaState luaState = new LuaState();

    public LuaState getLuaState()
    {
        return luaState;
    }
}
