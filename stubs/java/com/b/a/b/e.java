// Stand-in for the crash reporter's beta-distribution kit, under its obfuscated name (stubs/): the
// app only creates it.
package com.b.a.b;

public class e {
}
