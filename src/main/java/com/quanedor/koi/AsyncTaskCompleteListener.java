/*
 * Callback that receives a task's typed result on completion, or a cancellation notice.
 */
package com.quanedor.koi;

public interface AsyncTaskCompleteListener<T> {
    void onComplete(T result);
    void onCancel();
}
