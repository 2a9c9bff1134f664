package com.belberio.android.sdk.soundsystem.library.ui.scratchvinyl;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Elément OpenGL du vinyl : effet lumineux (flares)
 */
public class FlaresElement extends VinylElement {

    private float mDecalage;
    private float mRatioPos;
    private float mRatioTex;
    private int mMode;
    private boolean mIsOnSurfaceChangedCalled;

    /**
     * Constructeur à partir de la ressources à afficher
     *
     * @param context               Context
     * @param textureId             Ressource
     * @param deckType              Type de déck (1 ou 2)
     * @param leftOffset            Décalage à gauche, relatif à la largeur de la surface
     * @param vertexBufferOffsetInt Index de l'unité de texture
     */
    public FlaresElement(Context context, int textureId, int deckType, float leftOffset, int vertexBufferOffsetInt) {
        // Initialise le context
        mContext = context.getApplicationContext();

        mMode = deckType;
        mIsOnSurfaceChangedCalled = false;

        // Initialise les shaders
        mVertexShader = VinylElement.sSimpleVertexShader;
        mFragmentShader = VinylElement.sSimpleFragmentShader;

        // Initialise les uv (des points de la textures à relier aux points du mesh afin qu'elle soient affichées)
        uvs = new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};

        // Initialise la ressource de la texture
        mTextureResourceId = textureId;

        mTextureUnitIdInt = vertexBufferOffsetInt;
        mTextureUnitId = GLES20.GL_TEXTURE0 + vertexBufferOffsetInt;

        //Charge le décalage
        mLeftOffset = leftOffset;

        // On initialise les vertex (on veut bien couvrir l'ensemble du surface view)
        vertices = new float[]{
                1.0f, +1.0f, 0.0f,//
                1.0f, -1.0f, 0.0f,//
                -1.0f, -1.0f, 0.0f,//
                -1.0f, +1.0f, 0.0f,//
        };
    }

    /**
     * Définir le deck
     *
     * @param deckId Id du deck (ignoré)
     */
    @Override
    protected void setDeckId(int deckId) {
        //pas besoin d'id déck
    }

    /**
     * Callback de modification de la surface.
     *
     * @param width  : Largeur en pixels de l'écran
     * @param height : Hauteur en pixels de l'écran
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        // Si cette méthode n'a jamais été appelée : convertir le décalage relatif en pixels
        if (!mIsOnSurfaceChangedCalled) {
            // Relative offset becomes pixels only once; later surface changes keep the first
            // width's pixel offset, so it no longer scales with width.
            mLeftOffset *= width;
            mIsOnSurfaceChangedCalled = true;
        }
        // Runs after the pixel conversion and before the ratios below, which read mViewWidth and
        // mViewHeight set by the parent.
        super.onSurfaceChanged(width, height);

        // Modes other than 1 or 2 leave mDecalage and mRatioPos at their previous values,
        // initially 0.
        if (mMode == 1) {
            // * 2 car les coordonnées opengl vont de -1 à 1 : on traduit le décalage en pixels
            // en coordonnées de vertex sur la largeur totale de la surface view
            mDecalage = 2.0f * mLeftOffset / mViewWidth;
        } else if (mMode == 2) {
            // Deck 2 uses half the vertex-space shift of deck 1; e.g. 200 px on a 1000 px view
            // gives 0.2 here but 0.4 for deck 1.
            mDecalage = mLeftOffset / mViewWidth;
        }
        //Calcul le ratio pour appliquer la texture de façon symétrique
        //Juste à gauche du centre
        if (mMode == 1) {
            mRatioPos = 1;
            //Juste à droite du centre
        } else if (mMode == 2) {
            // With the 0.2 shift above, the texture spans 0.8 of the position range.
            mRatioPos = 1 - mDecalage;
        }

        //Calcul le ratio texture largeur/hauteur brut
        if (mRatioPos != 0) {
            // For 1000x500 px and mRatioPos 0.8: 0.5 * 0.5 / 0.8 = 0.3125.
            mRatioTex = (0.5f * mViewHeight / mViewWidth) * (1.0f / mRatioPos);
        }
    }

    /**
     * Boucle de rendu
     */
    @Override
    public void render() {
        //On indique quel programme utiliser
        GLES20.glUseProgram(mShaderProgram);
        //On récupère les id des variables uniform liés au ratio
        int mRatioPositionId = GLES20.glGetUniformLocation(mShaderProgram, VinylElement.VINYL_LEFT_OFFSET);
        // Locations are looked up on every frame; a name the shader lacks gives -1, which
        // glUniform1f ignores.
        int mRatioPosId = GLES20.glGetUniformLocation(mShaderProgram, VinylElement.RATIO_POSITION);
        int mRatioTexXId = GLES20.glGetUniformLocation(mShaderProgram, VinylElement.RATIO_TEXTURE_X);


        //On envoit le ratio de décalage au shader
        GLES20.glUniform1f(mRatioPositionId, mDecalage);
        //On envoit le ratio position au shader
        GLES20.glUniform1f(mRatioPosId, mRatioPos);
        //On envoit le ratio de la texture en X
        GLES20.glUniform1f(mRatioTexXId, mRatioTex);

        //On exécute ensuite la méthode normale
        super.render();
    }

}
