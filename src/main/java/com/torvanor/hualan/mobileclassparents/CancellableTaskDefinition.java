/*
 * Contract for a cancellable background task, with work, cancel and cleanup hooks.
 */
package com.torvanor.hualan.mobileclassparents;

public interface CancellableTaskDefinition<Params, Result> {
    void doCancel();

    Result doInBackground(Params... params);

    void doCleanup();
}
