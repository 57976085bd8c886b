/*
 * Wraps an icon's image in a filter built with white, so white pixels come out transparent in the
 * new icon; one filter instance is reused for every call.
 */
package GUI.common.abstractInternalFrame;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;

public class MyImageIcon{
	private ResImageFilter m_imageFilter;
	
	public MyImageIcon() {
		this.m_imageFilter=new ResImageFilter(Color.WHITE);
	}
	public ImageIcon getImageIcon(ImageIcon tempIcon){
		ImageProducer ip = new FilteredImageSource(tempIcon.getImage().getSource(), m_imageFilter);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(ip));
	}
}
