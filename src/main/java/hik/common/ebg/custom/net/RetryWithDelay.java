/*
 * Retry policy for Flowable.retryWhen: each upstream error waits a growing delay and then
 * resubscribes, until more than three errors have been seen, at which point the error is passed
 * on.
 */
package hik.common.ebg.custom.net;

import hik.common.ebg.custom.utils.AppLogger;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements io.reactivex.functions.Function<Flowable<? extends Throwable>, Publisher<?>> {
    private int maxRetries;
    private long retryDelayMs;
    private long retryIncrementMs;
    /**
     * Counted on the instance and never reset, so every stream that shares this instance draws on
     * the same three retries.
     */
    private int retryCount;

    @Override
    public Publisher<?> apply(Flowable<? extends Throwable> o) throws Exception {
        return this.retryWhen(o);
    }


    public RetryWithDelay() {
        maxRetries = 3;
        retryDelayMs = 1000;
        retryIncrementMs = 1000;
        retryCount = 0;
    }

    public Publisher<?> retryWhen(Flowable<? extends Throwable> errors) throws Exception {

        return errors
                .flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Throwable throwable) throws Exception {
                        return onRetryError(throwable);
                    }

                    private Publisher<?> onRetryError(Throwable throwable) throws Exception {
                        retryCount++;
                        AppLogger.debug("retryWhen flatMap" + throwable + "|" + Thread.currentThread().getName());
                        if (retryCount <= maxRetries) {
                            // The delay is 1000 + retryCount × 1000 ms, so retries wait 2000, 3000
                            // and 4000 ms; the fourth error is re-emitted and ends the stream.
                            return Flowable.timer(retryDelayMs + (retryCount * retryIncrementMs), TimeUnit.MILLISECONDS);
                        } else {
                            AppLogger.debug("" + throwable.getMessage());
                            return Flowable.error(throwable);
                        }
                    }
                });
    }
}
