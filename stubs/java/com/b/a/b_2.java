// Stand-in for the crash reporter's kit builder, under its obfuscated name (stubs/): the app fills
// its fields itself (a: answers, b: beta, c: core, d: deprecated core builder).
package com.b.a;

public class b_2 {

    public com.b.a.a.a_2 a;
    public com.b.a.b.e b;
    public com.b.a.c.h c;
    public com.b.a.c.s d;
}
