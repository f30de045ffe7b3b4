package events;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A LiveData of one-shot navigation events that loses none: every value set or posted is queued
 * and handed once to the observer, in order, even when several arrive before it runs or while the
 * screen is stopped. A screen that subscribes again gets only events it has not seen.
 */
public class NavigationEventQueue<T> extends MutableLiveData<T> {
   private final ConcurrentLinkedQueue<T> pending = new ConcurrentLinkedQueue<>();
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   @Override
   public void observe(LifecycleOwner owner, Observer<? super T> observer) {
      // The observer drains the queue on each change; a redelivered last value finds it empty.
      super.observe(owner, value -> {
         T event;
         while ((event = pending.poll()) != null) {
            observer.onChanged(event);
         }
      });
   }

   @Override
   public void setValue(T value) {
      pending.add(value);
      super.setValue(value);
   }

   @Override
   public void postValue(T value) {
      // LiveData.postValue keeps only the last of several posts; each event is set on its own.
      mainHandler.post(() -> setValue(value));
   }
}
