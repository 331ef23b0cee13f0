// Stand-in for the crash reporter's main kit, under its obfuscated name (stubs/): holds the answers,
// beta and core kits and starts the core; a(key, value) keeps a key on the running core.
package com.b.a;

import android.content.Context;

import a.a.a.a.p;

public class a_2 extends p {

    private static a_2 sInstance;

    final com.b.a.a.a_2 answers;
    final com.b.a.b.e beta;
    final com.b.a.c.h core;

    public a_2(com.b.a.a.a_2 answers, com.b.a.b.e beta, com.b.a.c.h core) {
        this.answers = answers;
        this.beta = beta;
        this.core = core;
    }

    @Override
    protected void start(Context context) {
        synchronized (a_2.class) {
            sInstance = this;
        }
        core.start(context);
    }

    /**
     * Sets a key on the started kit's core; ignored before the kit has started.
     */
    public static void a(String key, String value) {
        a_2 instance;
        synchronized (a_2.class) {
            instance = sInstance;
        }
        if (instance != null) {
            instance.core.setString(key, value);
        }
    }
}
