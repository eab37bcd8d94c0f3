package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for JNLua, which ships inside the Corona engine and is served nowhere: a Lua state
 * whose Lua work is done by LuaJ. Like JNLua's, it keeps a stack of values; while a Java function
 * runs, index 1 is that call's first argument.
 */
public class LuaState
{
    private final Globals globals = JsePlatform.standardGlobals();
    private final List<LuaValue> stack = new ArrayList<LuaValue>();
    private int base;

    /** Makes the Lua table moduleName of the functions, as a global and a loaded package, and leaves it on the stack. */
    public void register(String moduleName, NamedJavaFunction[] functions)
    {
        LuaTable module = new LuaTable();
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), luaFunction(function));
        }
        globals.set(moduleName, module);
        globals.get("package").get("loaded").set(moduleName, module);
        stack.add(module);
    }

    private LuaValue luaFunction(final NamedJavaFunction function)
    {
        return new VarArgFunction()
        {
            @Override
            public Varargs invoke(Varargs args)
            {
                int callerBase = base;
                base = stack.size();
                try {
                    for (int i = 1; i <= args.narg(); i++) {
                        stack.add(args.arg(i));
                    }
                    int count = function.invoke(LuaState.this);
                    if (count < 0 || count > stack.size() - base) {
                        throw new LuaError("illegal return count " + count + " from " + function.getName());
                    }
                    return values(stack.size() - count);
                } finally {
                    stack.subList(base, stack.size()).clear();
                    base = callerBase;
                }
            }
        };
    }

    private Varargs values(int from)
    {
        return LuaValue.varargsOf(stack.subList(from, stack.size()).toArray(new LuaValue[0]));
    }

    /** The string or number at index, as Lua prints it; null for any other value or an empty index. */
    public String toString(int index)
    {
        int i = index > 0 ? base + index - 1 : stack.size() + index;
        if (i < base || i >= stack.size()) {
            return null;
        }
        LuaValue value = stack.get(i);
        return value.isstring() ? value.tojstring() : null;
    }

    public void pushBoolean(boolean value)
    {
        stack.add(LuaValue.valueOf(value));
    }

    public void pushNumber(double value)
    {
        stack.add(LuaValue.valueOf(value));
    }

    public void pop(int count)
    {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    /** Compiles a chunk of Lua and pushes it as a function. */
    public void load(String chunk, String chunkName)
    {
        stack.add(globals.load(chunk, chunkName));
    }

    /** Calls the function below the top argCount values with them, and pushes returnCount results (all, if negative). */
    public void call(int argCount, int returnCount)
    {
        int at = stack.size() - argCount - 1;
        LuaValue function = stack.get(at);
        Varargs args = values(at + 1);
        stack.subList(at, stack.size()).clear();
        Varargs results = function.invoke(args);
        int count = returnCount < 0 ? results.narg() : returnCount;
        for (int i = 1; i <= count; i++) {
            stack.add(results.arg(i));
        }
    }
}
