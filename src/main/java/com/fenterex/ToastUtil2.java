/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.fenterex;

public interface ToastUtil2 {
}
