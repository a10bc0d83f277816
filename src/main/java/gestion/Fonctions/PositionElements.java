/*
 * Places views inside a RelativeLayout at positions and sizes scaled from a reference design, and
 * adds or removes them. Position_Btn turns reference coordinates and the container's current size
 * into an infosElement. ShowHideElement then uses that object: placerView adds the view invisible,
 * AdaptationSeekbar resizes a SeekBar thumb, and the view is then made visible. Every view change
 * goes through runOnUiThread, so callers may be on any thread, and these steps run on the UI
 * thread in the order they were posted.
 */
package gestion.Fonctions;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import calvanor.activities.R;

public class PositionElements {
	private static final String TAG = "PositionElements";
	
	public static final String AJOUTER_ELEMENT = "AJOUTER_ELEMENT";
	public static final String SUPPRIMER_ELEMENT = "SUPPRIMER_ELEMENT";
	public static final String SUPPRIMER_AJOUTER_ELEMENT = "SUPPRIMER_AJOUTER_ELEMENT";
	
	Activity activity;
	
	/**
	 * posX and posY are already scaled to pixels, while largeur and hauteur stay in reference
	 * units. They are multiplied by ratio only when placerView sizes the view.
	 */
	public class infosElement{
		public String nomElement = null;
		public int posX = 0;
		public int posY = 0;
		public int largeur = 0;
		public int hauteur = 0;
		public double ratio = 0;

	}
	
	public PositionElements(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * action must be one of the three constants; any other string does nothing. A null action
	 * lands in the catch block with no effect.
	 */
	public void ShowHideElement(final RelativeLayout relativeLayout,final View monElement, final infosElement element,String action){
		try {
	        	
	        	if(element==null){
	        		return;
	        	}
	        	if(activity==null){
	        		return;
	        	}
	 	        if(action.equals(SUPPRIMER_ELEMENT)) {
	 	        	
	 	        	activity.runOnUiThread(new Runnable() {
	 	                @Override
	 	                public void run() {
	 	                	relativeLayout.removeView(monElement);
	 	                }
	 	            });
	        	}else if(action.equals(PositionElements.AJOUTER_ELEMENT)) {
	        		
	        		placerView(element,relativeLayout,monElement);
	        		AdaptationSeekbar(element,monElement);
	            	activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	monElement.setVisibility(View.VISIBLE);
	                    }
	                });
	            }else if(action.equals(SUPPRIMER_AJOUTER_ELEMENT)) 
	 	        {
	 	        	// The view is removed first so that the same instance can be added again,
	 	        	// because addView refuses a child that still has a parent.
	 	        	activity.runOnUiThread(new Runnable() {
	 	                @Override
	 	                public void run() {
	 	                	relativeLayout.removeView(monElement);
	 	                }
	 	            });
	        		placerView(element,relativeLayout,monElement);
	        		AdaptationSeekbar(element,monElement);
	            	activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	monElement.setVisibility(View.VISIBLE);
	                    }
	                });
	 	        }
		} catch (Exception e) {
		}
	}
	
	private void placerView(final infosElement info ,final RelativeLayout layout, final View vue) {
		try {
			
			if(activity==null){
				return;
			}
			// Sizes are the reference size times ratio, truncated. For example, largeur 40 with
			// ratio 2.5 gives 100 px.
			int width = (int)(info.largeur*info.ratio);
			int hauteur = (int)(info.hauteur*info.ratio);
			int top = info.posY;
			int padding = 0;
			
			if(vue instanceof SeekBar){
				// On a phone with ratio 2 or more, a SeekBar gets double the height, is raised by
				// a quarter of that height to stay centred, and is padded top and bottom by a
				// third. For example, hauteur 20 with ratio 2 gives height 80, top posY-20 and
				// padding 26.
				if(!devices.isTablette(activity) && info.ratio>=2){ // pour les volumes sur les grands telephones
					hauteur = (int)((info.hauteur*info.ratio)*2);
					top = info.posY - (hauteur/4);
					padding = hauteur/3;
				}
			}
			
			// The values are copied into final locals so that the Runnable can capture them.
			final int width1 = width;
			final int hauteur1 = hauteur;
			final int top1 = top;
			final int padding1 = padding;
			activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	
	    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width1,hauteur1);
	    		
	            params.leftMargin = info.posX;
	            params.topMargin = top1;
	            vue.setVisibility(View.INVISIBLE);
	            vue.setPadding(0, padding1, 0, padding1);
	            layout.addView(vue, params);
	            	
	            }
	        });
          
            
		} catch (Exception e) {
		}
    }
	
	private void AdaptationSeekbar(final infosElement element,final View view){
		
		if(view==null){
			return;
		}
		
		if(!(view instanceof SeekBar)){
			return;
		}
		
		final SeekBar seek = (SeekBar)view;
		
		if(element==null){
			return;
		}
		if(activity==null){
    		return;
    	}
		
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	
            	Resources r = activity.getResources();
            	Drawable arrowImage = r.getDrawable(R.drawable.curseur_volume);
            	// The thumb size comes from the bar's measured height: three times as tall and
            	// half as wide. A measured height of 40 gives a 20×120 bitmap. Before the bar is
            	// measured its height is 0, and the default thumb is kept.
            	int iHauteurSeekBar = 3*seek.getMeasuredHeight();
            	int iLargeurSeekBar = seek.getMeasuredHeight()/2;
            	Bitmap arrowBitmap = ((BitmapDrawable) arrowImage).getBitmap();
            	if(arrowBitmap==null || arrowBitmap.equals("") || iLargeurSeekBar<=0 || iHauteurSeekBar<=0){
            		return;
            	}
            	
            	Bitmap scaledBitmap = Bitmap.createScaledBitmap(arrowBitmap,iLargeurSeekBar,iHauteurSeekBar,true);
            	Drawable arrowIcon = new BitmapDrawable(r, scaledBitmap);
            	// setThumb draws within the drawable's bounds, so the bounds are set to the
            	// drawable's own size.
            	arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(), arrowIcon.getIntrinsicHeight());
            	seek.setThumb(arrowIcon);
            	
            }
        });
		
	}
	
	/**
	 * ratio comes from the widths and ratio2 from the heights; positions use ratio2 and sizes use
	 * ratio. v must already be laid out: at width and height 0 both ratios are 0, so every
	 * position and size becomes 0.
	 */
	public infosElement Position_Btn(View v, String nomBtn, int faconLarg, int faconPosX, int taille_Largeur,int faconHaut, int faconPosY, int taille_Haut){
	infosElement info = new infosElement();
	info.nomElement = nomBtn;
	int hauteur = v.getHeight();
	int largeur = v.getWidth();
	
	double ratio = (double)largeur/(double)faconLarg;
	double ratio2 = (double)hauteur/(double)faconHaut;
	
	// vue aux dimensions de la facon : ratio fixe selon la largeur de l'ecran
	if(largeur==faconLarg && hauteur==faconHaut){
		if(largeur<=350){
			ratio = 1;
			ratio2 = ratio;
		}else if(largeur<=500){
			ratio = 1.5;
			ratio2 = ratio;
		}else if(largeur<=720){
			ratio = 2;
			ratio2 = ratio;
		}else if(largeur<=1440){
			ratio = 2.5;
			ratio2 = ratio;
		}
	}
	
	
	info.posX = (int)(faconPosX*ratio2);
	info.posY = (int)(faconPosY*ratio2);
	info.largeur = taille_Largeur;
	info.hauteur = taille_Haut;
	info.ratio = ratio;
	
	return info;
	}
}
