class TitleUpdater implements Runnable{
    final String newValue;
    final TitleListener listener;

    TitleUpdater(TitleListener listener, String newValue) {
        this.listener = listener;
        this.newValue = newValue;
    }

    @Override
    public void run() { // This method will be executed in a Swing EDT thread
        listener.initializer.browser.setTitle(newValue);// Update the title bar
    }
};
