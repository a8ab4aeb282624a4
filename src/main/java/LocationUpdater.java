class LocationUpdater implements Runnable{
    final LocationListener listener;
    final String newValue;

    LocationUpdater(LocationListener listener, String newValue) {
        this.listener = listener;
        this.newValue = newValue;
    }
    
    @Override
    public void run() { // This method will be executed in a Swing EDT thread
        listener.initializer.browser.getAddressField().setText(newValue); // Update the address field
    }   
};
