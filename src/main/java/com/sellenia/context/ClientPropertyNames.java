package com.sellenia.context;

import com.sellenia.device.DevicePropertyNames;

/**
 * ClientPropertyNames are used as keys into <i>client properties</i> for
 * objects that have a client context.
 * <code>ClientPropertyNames</code> extends the
 * <code>DevicePropertyNames</code> interface and declares no names of its own.
 */
public interface ClientPropertyNames extends DevicePropertyNames
{
}
