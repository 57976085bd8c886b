package GUI.common.abstractInternalFrame;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class ResImageFilter extends RGBImageFilter {

	private int m_rgbMaskColor = 0;

    /**
     * Color.getRGB() includes alpha, so only fully opaque pixels of this color match.
     */
    public ResImageFilter(Color alpha) {
		m_rgbMaskColor = alpha.getRGB();
	}
    
    public int filterRGB(int x, int y, int rgb) {
    	
    	// pixels of the mask color lose their alpha and become transparent
    	if (rgb == m_rgbMaskColor){
    		// Masking with 0x00FFFFFF keeps the RGB bits and sets alpha to 0, e.g. 0xFFFFFFFF
    		// becomes 0x00FFFFFF.
    		return 0x00FFFFFF & rgb;
    	}else{
    		return rgb;
    	}
        
    }
}
