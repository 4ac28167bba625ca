/*
 * Top-level callback that takes a list position, separate from the same-named interfaces nested in
 * the two adapters.
 */
package com.jalvito.anar.api;

public interface onProductClick {
    void click(int pos);
}
