package com.ansca.corona;

/**
 * Stand-in for the Corona engine (a host program that is not rebuilt here): what an app gives
 * the engine to hear that a runtime has loaded.
 */
public interface CoronaRuntimeListener
{
    void onLoaded(CoronaRuntime runtime);
}
