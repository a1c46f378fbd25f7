/*
 * Shrinks one oversized map image and keeps the knowledge base consistent with it. perform decodes
 * the stored image bytes and, if the initializer's cropMargin is zero or more, crops them to the
 * bounding box of the positions in the map's coordinate system plus that margin. It then scales
 * the image by one factor, shifts and scales each position to match, adjusts the coordinate
 * system's pixels per meter, and stores the result as new PNG data. The new data id, width and
 * height replace those on the map's image. Limits are read from the creating initializer's
 * maxKPixels and cropMargin fields.
 */
package com.sellenia.plugins.database;

import com.sellenia.database.DatabaseView;
import com.sellenia.document.DataID;
import com.sellenia.knowledgebase.AssignmentChain;
import com.sellenia.knowledgebase.AssignmentChainOperation;
import com.sellenia.knowledgebase.KnowledgeBase;
import com.sellenia.knowledgebase.Value;
import com.sellenia.knowledgebase.value.DoubleValue;
import com.sellenia.knowledgebase.value.FactDomainImp;
import com.sellenia.knowledgebase.value.Image;
import com.sellenia.knowledgebase.value.ImageValue;
import com.sellenia.knowledgebase.value.Position;
import com.sellenia.knowledgebase.value.PositionValue;
import com.sellenia.knowledgebase.value.StringValue;
import com.sellenia.knowledgebase.value.UniqueValue;
import com.sellenia.plugins.context.SelleniaVariables;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

class ScaleRequest 
{
    UniqueValue mapPlace;
    UniqueValue coordSys;
    /**
     * Uniform scale factor. perform may recompute it after cropping, and its final value also
     * scales the positions and pixels per meter.
     */
    double scale;
    final KnowledgeBase kb;
    final DatabaseView dbView;
    final ESSDatabaseViewInitializer initializer;
    
    public ScaleRequest(ESSDatabaseViewInitializer initializer, UniqueValue mapPlace,UniqueValue coordSys,double scale,KnowledgeBase kb,DatabaseView dbView) {
        this.initializer=initializer;
        this.kb = kb;
        this.dbView  = dbView;
        this.mapPlace = mapPlace;
        this.coordSys = coordSys;
        this.scale = scale;
    }
    
    /**
     * Any exception is printed and ends the request. Steps already done are not undone; for
     * example, moved positions stay moved if writing the image fails.
     */
    public void perform()
    {
        try {
            
            StringValue mapName  = (StringValue)kb.getProperty(mapPlace,SelleniaVariables.name);
            
            ImageValue mapImg = (ImageValue)kb.getProperty(mapPlace,SelleniaVariables.mapImage);
            Image img = mapImg.getImage();
            // May be null when the coordinate system has no pixels per meter, in which case it is
            // left alone at the end.
            DoubleValue scaleVal =  (DoubleValue)kb.getProperty(coordSys,SelleniaVariables.pixelsPerMeter);
            
            System.err.println("Scaling map "+mapName+".." );
            // The pixels are decoded from the view's stored bytes for the image's data id, not
            // taken from the Image object.
            byte[] imgBytes = dbView.getData(img.getImageDataID());
            InputStream is  = new ByteArrayInputStream(imgBytes);
            ImageInputStream imageInput=new MemoryCacheImageInputStream(is);
            BufferedImage bigImg = ImageIO.read(imageInput);
            
            // Each array holds a running minimum and maximum. Array elements are used because the
            // anonymous visitor cannot assign to local variables.
            final double[] xRange = { Double.MAX_VALUE,Double.MIN_VALUE };
            final double[] yRange = { Double.MAX_VALUE,Double.MIN_VALUE };
            // Without cropping, the whole image from (0,0) to its full width and height is kept.
            int x1 = 0;
            int y1 = 0;
            int x2 = bigImg.getWidth();
            int y2 = bigImg.getHeight();
            
            if ( initializer.cropMargin >= 0 ) {
                // crop the map to the bounding box of its positions plus the margin
                kb.forEachChain(new FactDomainImp(SelleniaVariables.coordSys,coordSys), new AssignmentChainOperation() {
                    public boolean perform(AssignmentChain chain) {
                      Value posVal = chain.findValue(SelleniaVariables.position);
                      if ( posVal != null ) {
                        Position pos = ((PositionValue)posVal).getPosition();
                        xRange[0] = Math.min(xRange[0],pos.getX());
                        yRange[0] = Math.min(yRange[0],pos.getY());
                        xRange[1] = Math.max(xRange[1],pos.getX());
                        yRange[1] = Math.max(yRange[1],pos.getY());
                      }
                      return true;
                    }
                });   
                // The bounds are clamped to the image. For example, positions with x from 100 to
                // 900, a margin of 50 and a width of 800 give x1 = 50 and x2 = 800.
                x1 = Math.max(0,(int)Math.floor(xRange[0]-initializer.cropMargin));
                y1 = Math.max(0,(int)Math.floor(yRange[0]-initializer.cropMargin));
                x2 = Math.min(bigImg.getWidth(), (int)Math.ceil(xRange[1]+initializer.cropMargin));
                y2 = Math.min(bigImg.getHeight(),(int)Math.ceil(yRange[1]+initializer.cropMargin));
                // Cropping happens only when the box is smaller than the image, and the scale is
                // then recomputed from the cropped area. A crop within the limit is only cropped,
                // with scale 1.0. With a limit of 1000, a 1500x1000 crop gives 1500 kPixels and a
                // scale of sqrt(1000/1500), about 0.816.
                if ( x1 > 0 || y1 > 0 || x2 < bigImg.getWidth() || y2 < bigImg.getHeight() ) {
                    System.err.println("Crop to ("+x1+","+y1+")-("+x2+","+y2+")");
                    bigImg = bigImg.getSubimage(x1,y1, x2-x1,y2-y1);
                    double cropKPixels = (x2-x1)*(y2-y1)/1000;
                    if ( cropKPixels <= initializer.maxKPixels )
                        scale=1.0;
                    else
                        scale = Math.sqrt(initializer.maxKPixels/cropKPixels);
                }
            }
           
             
            // Uses quality rendering hints with antialiasing and dithering. Because the
            // destination passed to filter is null, filter creates a new destination image sized
            // to fit the scaled bounds.
            AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);
            RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            renderHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            renderHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
            renderHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);                      
            AffineTransformOp trOp = new AffineTransformOp(transform, renderHints);
            final BufferedImage scaledImg = trOp.filter(bigImg,null);

            // Copies of the crop origin that the anonymous visitor below can read.
            final int minX  = x1;
            final int minY  = y1;
            
            // move positions into the cropped and scaled image coordinates
            kb.forEachChain(new FactDomainImp(SelleniaVariables.coordSys,coordSys), new AssignmentChainOperation() {
                public boolean perform(AssignmentChain chain) {
                  Value posVal = chain.findValue(SelleniaVariables.position);
                  if ( posVal != null ) {
                    Position pos = ((PositionValue)posVal).getPosition();
                    // Each Position is changed in place. For example, x = 300 with a crop origin
                    // of 50 and a scale of 0.5 becomes 125.
                    double newX  = (pos.getX()-minX)*scale;
                    double newY =  (pos.getY()-minY)*scale;
                    pos.setX(newX);
                    pos.setY(newY);
                  }
                  return true;
                }
           });
           System.err.println("New size: "+scaledImg.getWidth()+"x"+scaledImg.getHeight());
           // Pixels per meter follows the image size: 20 at a scale of 0.5 becomes 10.
           if ( scaleVal != null )
               scaleVal.setDoubleValue(0, scaleVal.getDoubleValue(0)*scale);
           ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
           // The first registered PNG writer encodes the result, so the map is stored as PNG
           // whatever its original format was.
           Iterator i=ImageIO.getImageWritersByFormatName("png");
           ImageWriter iw=(ImageWriter)i.next();
           ImageOutputStream ios=ImageIO.createImageOutputStream(byteOut);
           iw.setOutput(ios); 
           // The finally block closes the stream and releases the writer even when write fails,
           // before the bytes are collected.
           try {
           iw.write(scaledImg);
           } finally {
           ios.close();
           iw.dispose();
           }
           // The scaled bytes are added as new data, and the image is pointed at the new id with
           // the new width and height.
           DataID newImgId = dbView.addData(byteOut.toByteArray());
           img.setImageDataID(newImgId);
           img.setWidth(scaledImg.getWidth());
           img.setHeight(scaledImg.getHeight());
          
        } catch ( Exception e) {                      
            e.printStackTrace();
        }
      
    }
    
}
