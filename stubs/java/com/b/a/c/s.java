// Stand-in for the crash reporter's core builder, under its obfuscated name (stubs/): a is the
// listener, a() builds the core with it.
package com.b.a.c;

public class s {

    public A a;

    public h a() {
        return new h(a);
    }
}
