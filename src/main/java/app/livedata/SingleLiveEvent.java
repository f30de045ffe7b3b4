package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private static final String TAG = "SingleLiveEvent";
   private final AtomicBoolean pending = new AtomicBoolean(false);

   // Delivers the value only if it was set since the last delivery.
   private static final Unit notifyObserver(SingleLiveEvent event, Observer observer, Object value) {
      // compareAndSet makes delivery one-shot: with several observers, only the first to run
      // receives each value.
      if (event.pending.compareAndSet(true, false)) {
         observer.onChanged(value);
      }

      return Unit.INSTANCE;
   }

   @Override
   public void observe(LifecycleOwner owner, Observer observer) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      Intrinsics.checkNotNullParameter(observer, "observer");
      hasActiveObservers();
      SingleLiveEvent event = this;
      // Each observer is wrapped so every delivery passes through the pending flag.
      Function1 function = value -> notifyObserver(event, observer, value);
      super.observe(owner, new ObserverWrapper(function));
   }

   @Override
   public void setValue(Object value) {
      // A value set directly on the main thread is pending too, not only a posted one.
      this.pending.set(true);
      super.setValue((T) value);
   }

   @Override
   public void postValue(Object value) {
      // The flag must be set before super.postValue; otherwise a delivery triggered by that call would
      // find nothing pending and drop the value.
      this.pending.set(true);
      super.postValue((T) value);
   }

   public static final class Companion {
      private Companion() {}
      public Companion(DefaultConstructorMarker marker){
         this();
      }

   }
}
