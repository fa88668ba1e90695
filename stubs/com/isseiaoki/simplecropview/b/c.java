// Stand-in for the crop library's load callback: a() when the image is loaded, b() on failure.
package com.isseiaoki.simplecropview.b;

public interface c {
    void a();

    void b();
}
