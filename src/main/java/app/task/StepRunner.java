/*
 * Runs one pass of four checks and two recovery hooks, and ends the runner either way. attempt
 * tries the checks in the order quaternary, tertiary, primary, secondary, and stops at the first
 * that passes. If none pass, it tries the one-time recovery and then the late recovery. Every pass
 * sets finished and calls onFinished once, so a later attempt returns false at once unless a
 * subclass clears finished.
 */
package app.task;

public abstract class StepRunner {
    /**
     * Protected so subclasses can read or reset it; while it is true, attempt returns false
     * without running anything.
     */
    protected boolean finished;
    private boolean recoverAttempted;

    public StepRunner() {
        super();
        this.recoverAttempted = false;
    }

    public void finish() {
        this.finished = true;
        this.onFinished();
    }

    public boolean attempt() {
        if(this.finished) {
            return false;
        }
        else if(this.checkQuaternary()) {
            this.finished = true;
            this.onFinished();
            return true;
        }
        else if(this.checkTertiary()) {
            this.finished = true;
            this.onFinished();
            return true;
        }
        else if(this.checkPrimary()) {
            this.finished = true;
            this.onFinished();
            return true;
        }
        else if(this.checkSecondary()) {
            this.finished = true;
            this.onFinished();
            return true;
        }
        else {
            // This flag lets tryRecoverOnce run at most once per object, even if finished is
            // reset.
            if(!this.recoverAttempted) {
                this.recoverAttempted = true;
                // A successful one-time recovery finishes the runner, like a passing check.
                if(this.tryRecoverOnce()) {
                    this.finished = true;
                    this.onFinished();
                    return true;
                }
            }

            // Runs on every pass that reaches here, unlike the one-time recovery.
            if(this.tryRecoverLate()) {
                this.finished = true;
                this.onFinished();
                return true;
            }

            // When everything fails the runner still finishes; the false return tells the caller
            // that nothing passed.
            this.finished = true;
            this.onFinished();
            return false;
        }
    }

    protected abstract void onFinished();

    protected abstract boolean tryRecoverOnce();

    protected abstract boolean tryRecoverLate();

    protected abstract boolean checkPrimary();

    protected abstract boolean checkQuaternary();

    protected abstract boolean checkSecondary();

    protected abstract boolean checkTertiary();
}
