package com.sellenia.data;

/**
 * <code>SourceIDGenerator</code> interface provides an abstract
 * interface for generating source IDs (source indices).
 */
public interface SourceIDGenerator
{
   /**
    * Returns the fixed number of source IDs that this generator uses,
    * possibly as observation dimensionality.
    * @return        the size of this generator
    */
   public int size();

   /**
    * Returns the <code>Source ID</code> associated with the given
    * <code>ChannelID</code>.  The returned ID can be any non-negative
    * integer.  If the <code>ChannelID</code> is not recognized, the
    * method returns a negative number.
    * @param  chid   the ChannelID
    * @return        the source ID associated with channel
    */
   public int getSourceID(ChannelID chid);
}
