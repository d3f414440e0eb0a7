/*
 * Function that stores each applied value in the holder's future and then returns that value
 * unchanged.
 */
package app.loader;

public final class FunctionAdapter implements Function {
    private RefreshHost.ResultHolder holder;

    FunctionAdapter(RefreshHost.ResultHolder resultHolder) {
        this.holder = resultHolder;
    }

    @Override
    public final Object apply(Object task) {
        this.holder.future.set(task);
        return task;
    }
}
