package com.sellenia.model;

/**
 * Root of a model: it holds the root model node, the scan type used at calibration and the model
 * type.
 */
public interface Model
	extends ModelElement
{
    
    /**
     * Fields of an interface are constants. These are the values meant for setScanType, and 0
     * marks a scan type that was never set.
     */
    public static int SCAN_TYPE_UNITIALIZED = 0;
    public static int SCAN_TYPE_SCAN_CURRENT_PROFILE = 1;
    public static int SCAN_TYPE_SCAN_ALL = 2;
    
	/**
	 * Gets the root model node of this model.
	 * @return the root model node of this model
	 */
	public ModelNode getRootModelNode();

	/**
	 * Sets the root model node of this model.
	 * @param rootModelNode root model node
	 */
	public void setRootModelNode(ModelNode rootModelNode);

    /**
     * Sets the type of network scanning to be used at calibration
     */
    public void setScanType(int scanType);

    /**
     * Gets the the type of network scanning to be used at calibration
     */
    public int getScanType();

    /**
     * Gets the model type (indoor or outdoor)
     */
    public int getModelType();
    
    /**
     * Sets the model type (indoor or outdoor)
     */
    public void setModelType(int modelType);
    
}
