package com.zalviria.sdk;

/**
  This interface defines the methods that should be implemented by those classes
  that want to listen to completion operations.
 */
public interface CompletionListener {

    /**
      This method is called when the completion is achieved.
     */
    void onComplete();

}
