/*
 * Stand-in for Rong IMKit's IViewProviderListener (IM SDK, not served): what a list row reports back
 * to its list; the rows here report nothing.
 */
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
