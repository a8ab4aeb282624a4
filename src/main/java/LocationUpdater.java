class LocationUpdater implements Runnable{
    final LocationListener listener;

    LocationUpdater(LocationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() { // This method will be executed in a Swing EDT thread
    }   
};
