/*
 * Wraps a lazily built modal JDialog that asks for a project name and a parent directory and
 * reports whether the user confirmed. show resets the result and name field, centers the dialog on
 * the given component and blocks until it is disposed; only the Ok handler, after all its checks
 * pass, sets OK_OPTION. Callers then read getDir for the new project location. Each getter creates
 * its component on first call and caches it in a field, so the dialog is built once and reused by
 * later show calls.
 */
package GUI.common.JDialog;

import GUI.common.JInternalFrame.project.CreateFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateProgramDialog {

	private Component c;
	private JDialog jDialog;

	private JTextField name;

	private JTextFieldFile path;

	private JPanel panelC;

	private JButton browse;

	private JPanel contentPane;

	private JPanel panelS;

	private JButton buttonOk;

	private JButton buttonCancel;

	/**
	 * Stays CANCEL_OPTION unless the Ok handler finishes all its checks.
	 */
	private int result=JOptionPane.CANCEL_OPTION;

	public CreateProgramDialog(Component c){
		this.c=c;
	}

	/**
	 * The chosen path is kept between calls, while the name is cleared each time.
	 */
	public int show(){
		result=JOptionPane.CANCEL_OPTION;
		getName().setText("");
		getJDialog().setLocationRelativeTo(c);
		getJDialog().setVisible(true);
		return result;
	}

	/**
	 * DISPOSE_ON_CLOSE lets closing the window end show with CANCEL_OPTION.
	 */
	private JDialog getJDialog() {
		if(jDialog==null){
			jDialog=new JDialog();
			jDialog.setTitle("Creating project");
			jDialog.setModal(true);
			jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jDialog.setSize(500, 150);
			jDialog.setContentPane(getContentPane());
			jDialog.setIconImage(new ImageIcon(getClass().getResource("/GUI/Icons/Others/SF_Logo_Icon.png")).getImage());
		}
		return jDialog;
	}

	private JPanel getContentPane(){
		if(contentPane==null){
			contentPane=new JPanel();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(getPanelC(),BorderLayout.CENTER);
			contentPane.add(getPanelS(),BorderLayout.SOUTH);
		}
		return contentPane;
	}

	private JTextField getName(){
		if(name==null){
			name=new JTextField();
		}
		return name;
	}

	/**
	 * Not editable, so the Browse button is the only way to set the directory.
	 */
	private JTextFieldFile getPath(){
		if(path==null){
			path=new JTextFieldFile();
			path.setEditable(false);
		}
		return path;
	}

	/**
	 * Two rows: the name field spans columns 1 and 2, and the path field sits in column 1 with
	 * Browse in column 2.
	 */
	private JPanel getPanelC(){
		if(panelC==null){
			panelC=new JPanel();
			panelC.setLayout(new GridBagLayout());
			GridBagConstraints g=new GridBagConstraints();
			JLabel lb=new JLabel("Project name:");
			g.gridx=0;
			g.gridy=0;
			g.anchor=GridBagConstraints.EAST;
			g.insets=new Insets(5, 5, 5, 5);
			panelC.add(lb, g);
			g.anchor=GridBagConstraints.CENTER;
			g.gridx=1;
			g.fill=GridBagConstraints.BOTH;
			g.weightx=1;
			g.gridwidth=2;
			panelC.add(getName(),g);
			g.gridy++;
			JLabel p=new JLabel("Path:");
			g.anchor=GridBagConstraints.EAST;
			g.gridx=0;
			g.fill=GridBagConstraints.NONE;
			g.weightx=0;
			g.gridwidth=1;
			panelC.add(p, g);
			g.anchor=GridBagConstraints.CENTER;
			g.gridx=1;
			g.fill=GridBagConstraints.BOTH;
			g.weightx=1;
			panelC.add(getPath(), g);
			g.gridx=2;
			g.weightx=0;
			panelC.add(getBrowse(),g);

		}
		return panelC;
	}

	private JPanel getPanelS(){
		if(panelS==null){
			panelS=new JPanel();
			panelS.setLayout(new GridBagLayout());
			GridBagConstraints g=new GridBagConstraints();
			g.gridx=0;
			g.gridy=0;
			g.weightx=1;
			g.insets=new Insets(5, 5, 5, 5);
			g.anchor=GridBagConstraints.EAST;
			panelS.add(getButtonOk(), g);
			g.gridx++;
			g.weightx=0;
			g.gridx=1;
			panelS.add(getButtonCancel(),g);
		}
		return panelS;
	}

	/**
	 * Checks run in order: path set, path exists, name accepted by CreateFile.checkName, target
	 * not already present, parent readable and writable. The first failure shows a message and
	 * returns, leaving the dialog open.
	 */
	private JButton getButtonOk(){
		if(buttonOk==null){
			buttonOk=new JButton("Ok");
			buttonOk.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if(getPath().getFile()==null){
						JOptionPane.showMessageDialog(getJDialog(),
								"Please set path",
								"Undefined path",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					if(!getPath().getFile().exists()){
						JOptionPane.showMessageDialog(getJDialog(),
								"Path file doesn't exist",
								"Path error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					if(!CreateFile.checkName(getName().getText())){
						JOptionPane.showMessageDialog(getJDialog(),
								"Invalid name",
								"Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					// Target is the parent plus the name, e.g. "/home/u" and "proj" give
					// "/home/u/proj".
					File f=getDir();
					if(f.exists()){
						String message="";
						if(f.isDirectory()){
							message="A directory with the name "+f.getAbsolutePath()+" already exists!";
						}
						else{
							message="A file with the name "+f.getAbsolutePath()+" already exists!";
						}
						JOptionPane.showMessageDialog(getJDialog(),
								message+"\nPlease change name",
								"Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					else{
						if(!(getPath().getFile().canWrite()&&getPath().getFile().canRead())){
							JOptionPane.showMessageDialog(getJDialog(),
									"Can't write in path",
									"Permission denied",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					result=JOptionPane.OK_OPTION;
					getJDialog().dispose();
				}
			});
		}
		return buttonOk;
	}

	/**
	 * Rebuilt from the current fields on every call, and it needs a path to be set, which the Ok
	 * checks ensure before OK_OPTION is returned.
	 */
	public File getDir(){
		return new File(getPath().getFile().getAbsolutePath()+File.separator+getName().getText());
	}

	private JButton getButtonCancel(){
		if(buttonCancel==null){
			buttonCancel=new JButton("Cancel");
			buttonCancel.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					getJDialog().dispose();
				}
				
			});
		}
		return buttonCancel;
	}

	/**
	 * Directories only, starting at the current path if one is set; if the chooser returns no
	 * selection, the previous path is kept.
	 */
	private JButton getBrowse(){
		if(browse==null){
			browse=new JButton("Browse");
			browse.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					JFileChooser ch=new JFileChooser();
					ch.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					ch.setMultiSelectionEnabled(false);
					if(getPath().getFile()!=null)
						ch.setCurrentDirectory(getPath().getFile());
					ch.showOpenDialog(c);
					if(ch.getSelectedFile()!=null){
						path.setFile(ch.getSelectedFile());
					}					
				}
				
			});
		}
		return browse;
	}

}
