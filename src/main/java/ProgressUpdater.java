class ProgressUpdater implements Runnable {
    final Number newValue ;
    final ProgressListener listener;

    ProgressUpdater(ProgressListener listener, Number newValue) {
        this.listener = listener;
        this.newValue  = newValue;
    }

    @Override
    public void run() { // This method will be executed in a Swing EDT thread
        listener.initializer.browser.getProgressBar().setValue(newValue.intValue()); // Update the progress bar
        
    }
    
};
