package com.selvara.location;

/**
 * A simple listener to acknowledge when status is changed.
 */
interface ICellStatusLisener {
    /**
     * Notify the status changed of Radio provider. 
     */
    void onStateChange(CellDataBase data, int event);

}
