package com.ralnotor.cross;

/** Handed the bytes that come in on the raw socket **/
public abstract class RawSocketReceiver {
    public abstract void onReceive(byte[] data);

}
