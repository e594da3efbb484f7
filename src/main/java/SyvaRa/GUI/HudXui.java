/*
 * Builds a menu or heads-up screen from an XML layout stored as an Android raw resource, creating
 * one widget per XuiImage element inside a single window-sized Dialog. The constructor creates and
 * registers that Dialog. load then reads the whole resource into one string and walks it element
 * by element with read_blok, whose shared cursor m_offset records how far parsing has got. Each
 * created widget goes both into the Dialog tab and into m_Widgets, where getWidget finds it again
 * by name prefix. Positions and sizes are scaled from a 1280-wide reference, and the panel is
 * centred on the window.
 */
package SyvaRa.GUI;

import SyvaRa.GameApp.GameApp;
import SyvaRa.SF3DFree.GameMain;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class HudXui {
	
	Context m_AppContext =  null;
	/**
	 * Reads GameMain.appContext, so that context must be set before construction; the single tab
	 * created here is the one load fills.
	 */
	public HudXui() {
		m_AppContext = GameMain.appContext;
		m_offset = 0;
		m_dialog = new Dialog(0, 0, GameApp.GetApp().GetWindowWidth(), GameApp.GetApp().GetWindowHeight(), false, true);
		m_dialog.setVisible(true);
		tabDialog = m_dialog.addTab("HudXuiDIalog01");
		GameApp.GetApp().AddWidget(m_dialog);
		m_dialog.setRendered(false);
	}
	public void setVisible(boolean bSet) {
		if (m_dialog != null)
			m_dialog.setVisible(bSet);
	}
	public boolean isVisible() {
		return m_dialog.isVisible();
	}
	 /**
	  * Matches by prefix, not equality: it returns the first widget in load order whose name
	  * starts with name, so a query of "btn_" matches "btn_play". Returns null when none match.
	  */
	 public Widget getWidget(String name) {
		 Widget w = null;
		 for(int i=0;i<m_Widgets.size();++i)
		 {
			 w = m_Widgets.get(i);
			 if (w.getName().indexOf(name)==0)
				 return w;
		 }
		 return null;
	 }
	
	/**
	 * Scale factors from the layout to the screen, set by load; both end up equal to window width
	 * divided by 1280.
	 */
	float m_renderScaleX = 0;
	float m_renderScaleY = 0;
	Dialog m_dialog  = null;
	int tabDialog = 0;
	/**
	 * Every widget created by load, in document order; getWidget searches it.
	 */
	Vector<Widget> m_Widgets = new Vector<Widget>();
	//
	public void load(String xml_file, boolean bRenderScaleY) {
		// The last four characters of xml_file (an extension such as ".xml") are dropped to form
		// the raw resource name. All element offsets are relative to m_offset, which only the
		// constructor sets to 0.
		if (xml_file != null) {
			float ScreenW = GameApp.GetApp().GetWindowWidth();
			float ScreenH = GameApp.GetApp().GetWindowHeight();
			// layouts are authored for a 1280x720 reference screen
			m_renderScaleX = ScreenW / 1280.0f;
		    m_renderScaleY = ScreenH / 720.0f;
			
			// Y uses the X factor too, so layouts keep their aspect ratio; the 720-based value
			// computed just above is overwritten.
			m_renderScaleY = m_renderScaleX;
			String resName = xml_file.substring(0, xml_file.length()-4);
			int fileID = m_AppContext.getResources().getIdentifier(resName, "raw", m_AppContext.getPackageName());
			//
			//start XML
			InputStream is = m_AppContext.getResources().openRawResource(fileID);
			if(is!=null)
			{
			    // Line breaks are removed while reading, so the tags are matched as if the whole
			    // resource were one line.
			    String stringIn = getStringFromInputStream(is);
			    //read XML
			    String sprite_name = new String();
				String sprite_pos = new String();
				String sprite_width = new String();
				String sprite_height = new String();
				String sprite_texture = new String();
				String sprite_size_mode = new String();
				//
				//reading global xui parameters
				String id = read_blok("<Properties>", "</Properties>", stringIn, true);
				// The first Properties block holds the panel size. Reading it with offset update
				// moves m_offset past it, so the element loop starts after these global
				// properties.
				String str_panel_width = read_blok("<Width>", "</Width>", id, false);
				String str_panel_height = read_blok("<Height>", "</Height>", id, false);
				
				float fpanel_width = Float.parseFloat(str_panel_width);
				float fpanel_height = Float.parseFloat(str_panel_height);
				fpanel_width *= m_renderScaleX;
				fpanel_height *= m_renderScaleY;
				Log.d("RL", "str_panel_width: "+fpanel_width);
				Log.d("RL", "str_panel_height: "+fpanel_height);
				//
				String resTexName  = new String();
				Button 		bnt = null;
				Image 		img = null;
				Label 		lab = null;
				Slider 		slider = null;
				RadioButton radionbutton = null;
			    CheckBox    checkBox = null;
				// Centres the scaled panel in the window. Example: a 1920x1080 window gives scale
				// 1.5, an 800x400 panel becomes 1200x600, so offsetX = 960 - 600 = 360 and offsetY
				// = 540 - 300 = 240.
				float offsetX = (GameApp.GetApp().GetWindowWidth()/2.0f) - (fpanel_width/2.0f);
				float offsetY = (GameApp.GetApp().GetWindowHeight()/2.0f) - (fpanel_height/2.0f);
				do
				{
					//start XuiSprite
					id = stringIn.substring(m_offset, stringIn.length());	
					// Takes the next XuiImage element and advances m_offset to just past its
					// closing tag; this is what moves the loop forward until the remaining text
					// starts with </XuiCanvas>.
					String id1 = read_blok("<XuiImage>", "</XuiImage>", id, true);
					//
					String idProperties = read_blok("<Properties>", "</Properties>", id1, false);
					sprite_name = read_blok("<Id>", "</Id>", idProperties , false);			
					sprite_width = read_blok("<Width>", "</Width>", idProperties , false);
					sprite_height = read_blok("<Height>", "</Height>", idProperties , false);
					sprite_pos = read_blok("<Position>", "</Position>", idProperties , false);
					sprite_size_mode = read_blok("<SizeMode>", "</SizeMode>", idProperties , false);
					sprite_texture = read_blok("<ImagePath>", "</ImagePath>", idProperties , false);
					String sprite_pos_x = "0";
					String sprite_pos_y = "0";
					// Position has the form "x,y,z" and the third value is ignored. It
					// must contain two commas. Without a Position block the widget sits at the
					// panel origin.
					if (sprite_pos.indexOf("_ignore_")!=0) {
						// x is the text before the first comma, and y is the text between the
						// first and second commas.
						int coma_pos = sprite_pos.indexOf(",");
						sprite_pos_x = sprite_pos.substring(0, coma_pos);
						String y1 = sprite_pos.substring(coma_pos+1, sprite_pos.length());
						coma_pos = y1.indexOf(",");
						sprite_pos_y = y1.substring(0, coma_pos);
					}
					//
					float x = Float.parseFloat(sprite_pos_x);
					float y = Float.parseFloat(sprite_pos_y);
					float width = Float.parseFloat(sprite_width);
					float height = Float.parseFloat(sprite_height);
					// Width always uses the X factor. Height uses m_renderScaleY only when
					// bRenderScaleY is set, and load has made that factor equal to m_renderScaleX.
					width *= m_renderScaleX;
					height *= m_renderScaleX;
					if (bRenderScaleY) {
						height = Float.parseFloat(sprite_height);
						height *= m_renderScaleY;
					}
					x *= m_renderScaleX;
					y *= m_renderScaleY;
					//
					if (sprite_name.indexOf("btn_") == 0) {
						bnt = new Button((x+offsetX), (y+offsetY), width, height, sprite_name);
						bnt.setName(sprite_name);
						// btn_ buttons get the image as their pressed texture and btn2_ buttons as
						// their normal texture; the extension is cut off the same way as for the
						// layout file.
						resTexName  = sprite_texture.substring(0, sprite_texture.length()-4);
						bnt.setTexturePressed(resTexName);
						bnt.setVisible(true);
						m_dialog.addWidget(tabDialog, bnt, 0);
						m_Widgets.add(bnt);
					} else
					if (sprite_name.indexOf("btn2_") == 0) {
						bnt = new Button((x+offsetX), (y+offsetY), width, height, sprite_name);
						bnt.setName(sprite_name);
						resTexName  = sprite_texture.substring(0, sprite_texture.length()-4);
						bnt.setTexture(resTexName);
						bnt.setVisible(true);
						m_dialog.addWidget(tabDialog, bnt, 0);
						m_Widgets.add(bnt);
					} else
					if (sprite_name.indexOf("label_") == 0) {
						// Labels ignore the authored size and start with empty text at a fixed
						// 16x16 scaled size.
						lab = new Label((x+offsetX), (y+offsetY), 16*m_renderScaleX, 16*m_renderScaleX, "");
						lab.setName(sprite_name);
						lab.setVisible(true);
						m_dialog.addWidget(tabDialog, lab, 0);
						m_Widgets.add(lab);
					} else
					if (sprite_name.indexOf("slider_") == 0) {
						// Slider width follows the layout, but its height is fixed at 60 scaled
						// units. Its range is 0 to 305 scaled units, and the stored sensitivity
						// sets its starting position.
						slider = new Slider((x+offsetX), (y+offsetY), width, 60*m_renderScaleX, 0f, 305*m_renderScaleX, GameApp.GetApp().GetSettings().GetSensitivity());
						slider.setName(sprite_name);
						slider.AddFrame("button02", 0);
						slider.Scroll(true);
						m_dialog.addWidget(tabDialog, slider, 0);
						m_Widgets.add(slider);
					} else
					if (sprite_name.indexOf("radiobutton_") == 0) {
						// Radio buttons and check boxes ignore the authored size and use 85x85
						// scaled units; the check box starts from the stored vibration setting.
						radionbutton = new RadioButton((x+offsetX), (y+offsetY), 85*m_renderScaleX, 85*m_renderScaleX, "OptionsAuto", true);
						radionbutton.setName(sprite_name);
						radionbutton.AddFrame("gui_transparent", 0);
						radionbutton.AddFrame("pstryczek", 0);
						m_dialog.addWidget(tabDialog, radionbutton, 0);
						m_Widgets.add(radionbutton);
					} else
					if (sprite_name.indexOf("checkbox_") == 0) {
						checkBox = new CheckBox(m_dialog, (x+offsetX), (y+offsetY), 85*m_renderScaleX, 85*m_renderScaleX, "OptionsVibration", GameApp.GetApp().GetSettings().GetVibrations());
						checkBox.setName(sprite_name);
						checkBox.AddFrame("gui_transparent", 0);
						checkBox.AddFrame("pstryczek", 0);
						m_dialog.addWidget(tabDialog, checkBox, 0);
						m_Widgets.add(checkBox);
					} else
					{
						img = new Image((x+offsetX), (y+offsetY), width, height, sprite_name);
						img.setName(sprite_name);
						resTexName  = sprite_texture.substring(0, sprite_texture.length()-4);
						img.AddFrame(resTexName, 0);
						img.setVisible(true);
						m_dialog.addWidget(tabDialog, img, 0);
						m_Widgets.add(img);
						Log.d("RL", "sprite_name: "+sprite_name);
					}
					//end XuiSprite 
					id = stringIn.substring(m_offset, stringIn.length()); 
				} while (!id.trim().startsWith("</XuiCanvas>"));
				
			}
		}
	}
	
	
	/**
	 * Parse cursor into the layout string; load and read_blok share it.
	 */
	public int m_offset = 0;
	//
	public String read_blok(String blokBeg, String blokEnd, String in, boolean bUpdateOffset) {
		// Returns the text between the first blokBeg and the first blokEnd in `in`, or "_ignore_"
		// when either computed index is not positive. With bUpdateOffset, m_offset grows by the
		// end of blokEnd within `in`: for in = "ab<X>12</X>", pos_beg = 5 and out = "12", so
		// m_offset rises by 5 + 2 + 4 = 11.
		String out =  new String();
		int pos_beg = in.indexOf(blokBeg)+blokBeg.length(); 
		int pos_end = in.indexOf(blokEnd);
		if (pos_beg <= 0) {
			out = "_ignore_";
		} else
		if (pos_end <= 0) {
			out = "_ignore_";	
		} else {
			out = in.substring(pos_beg, pos_end);
			if (bUpdateOffset)
				m_offset += pos_beg + out.length() + blokEnd.length();
		}
		return out;
	} 
	   // convert InputStream to String
	   private static String getStringFromInputStream(InputStream is) {
	 
		BufferedReader br = null;
		// readLine strips line terminators and they are not added back, so all lines are joined
		// directly. On an IOException the text read so far is returned, and the finally block
		// closes the reader.
		StringBuilder sb = new StringBuilder();
	 
		String line;
		try {
	 
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
	 
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	 
		return sb.toString();
	 
	   }
}
