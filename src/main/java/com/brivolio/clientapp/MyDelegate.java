package com.brivolio.clientapp;

/**
 * A piece of code handed to another object, which runs it when something happens.
 */
public interface MyDelegate {
    void Execute(Object... param);
}
