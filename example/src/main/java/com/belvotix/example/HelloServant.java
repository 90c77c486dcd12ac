package com.belvotix.example;

/**
 * The Ice servant the daemon registers as "hello"; it answers ice_ping.
 */
public class HelloServant extends Ice.ObjectImpl {
}
