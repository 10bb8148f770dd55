/*
 * Turns an optional artwork bitmap into an Accent that holds a primary and a secondary color.
 * create copies the bitmap into a fresh instance, and invoke runs invokeSuspend on that copy right
 * away; invokeSuspend returns the Accent directly. With a bitmap, the pixels are downscaled and
 * quantized into swatches. Each of six S2.f_2 targets then claims its best-scoring swatch,
 * skipping colors that earlier targets already took. The chosen swatches are finally mapped to the
 * two accent colors, with AppTheme defaults for any color that has no swatch.
 */
package app.actions;

import android.graphics.Bitmap;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

// Derives accent colors from the artwork with palette-style swatch scoring.
public final class ArtworkColorCoroutine extends G4.j implements P4.n_2 {
    /**
     * Source image. Null is allowed and selects the two default colors without any pixel work.
     */
    public final Bitmap bitmap;

    public ArtworkColorCoroutine(Bitmap bitmap, E4.d_2 continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
    }

    @Override
    public final E4.d_2 create(Object obj, E4.d_2 continuation) {
        // The first argument is ignored; only the bitmap is carried into the new instance.
        ArtworkColorCoroutine artworkColorCoroutine = new ArtworkColorCoroutine(this.bitmap, continuation);
        return artworkColorCoroutine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument is cast to s6.A_2 before it is handed to create, so a value of
        // another type throws here.
        return ((ArtworkColorCoroutine) create((s6.A_2) obj, (E4.d_2) obj2))
                .invokeSuspend(A4.C_2.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        F4.a_2 coroutineSingletons = F4.a_2.COROUTINE_SUSPENDED;
        a.a_2.j0(obj);
        Bitmap bitmap = this.bitmap;
        Accent accent;
        // A null bitmap skips quantizing entirely: primary becomes colorFive and secondary
        // colorSix.
        if (bitmap == null) {
            long colorSix = AppTheme.colorSix;
            long colorFive = AppTheme.colorFive;
            accent = new Accent(colorFive, colorSix);
        } else {
            O.C_2 localAccent = AppTheme.localAccent;
            ArrayList targets = new ArrayList<>();
            ArrayList filters = new ArrayList<>();
            // A recycled bitmap can't be read, so this throws before any scaling, and the
            // exception propagates out of invokeSuspend.
            if (bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            // One filter and six targets are registered. Target order matters, because earlier
            // targets claim colors first: d wins a shared color over e, e over f, and so on.
            filters.add(S2.e_2.a);
            targets.add(S2.f_2.d);
            targets.add(S2.f_2.e);
            targets.add(S2.f_2.f);
            targets.add(S2.f_2.g);
            targets.add(S2.f_2.h);
            targets.add(S2.f_2.i);
            // Scale down to at most 12544 pixels before quantizing.
            int width = bitmap.getWidth();
            int area = bitmap.getHeight() * width;
            double scaleRatio;
            // Example: a 400x300 image has area 120000 > 12544, so scaleRatio = sqrt(12544/120000)
            // ≈ 0.3233. The copy is then ceil(129.3) = 130 by ceil(96.99) = 97 pixels. Because of
            // ceil, the result (12610 pixels) can slightly exceed 12544.
            if (area > 12544) {
                scaleRatio = Math.sqrt((double) 12544 / area);
            } else {
                // -1 marks "no scaling": images of 12544 pixels or fewer are quantized at full
                // size.
                scaleRatio = -1.0;
            }
            Bitmap scaled;
            if (scaleRatio <= 0.0) {
                scaled = bitmap;
            } else {
                // The final false turns off filtering when the copy is scaled.
                scaled = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * scaleRatio),
                        (int) Math.ceil(bitmap.getHeight() * scaleRatio), false);
            }
            int scaledWidth = scaled.getWidth();
            int scaledHeight = scaled.getHeight();
            int[] pixels = new int[scaledWidth * scaledHeight];
            // Pixels are copied row by row with stride scaledWidth, so the array holds exactly
            // scaledWidth * scaledHeight colors.
            scaled.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
            // The filter list always holds one entry at this point, so the quantizer always
            // receives a one-element array.
            S2.c_2[] filterArray = filters.isEmpty() ? null : (S2.c_2[]) filters.toArray(new S2.c_2[filters.size()]);
            S2.b_2 quantizer = new S2.b_2(pixels, filterArray);
            // Only the temporary scaled copy is recycled; the caller's bitmap stays usable. This
            // runs after getPixels has copied the data into the int array.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            ArrayList swatches = quantizer.c;
            SparseBooleanArray usedColors = new SparseBooleanArray();
            // Maps each target to its chosen swatch; the entry is null when no swatch qualified.
            q.I_2 selected = new q.e_2(0);
            int swatchCount = swatches.size();
            int maxPopulation = Integer.MIN_VALUE;
            S2.d_2 dominant = null;
            // Dominant is the swatch with the largest e. The strict > keeps the first one seen on
            // a tie, and dominant stays null only when there are no swatches.
            for (int index = 0; index < swatchCount; index++) {
                S2.d_2 swatch = (S2.d_2) swatches.get(index);
                int population = swatch.e;
                if (population > maxPopulation) {
                    dominant = swatch;
                    maxPopulation = population;
                }
            }
            int targetCount = targets.size();
            for (int index = 0; index < targetCount; index++) {
                S2.f_2 target = (S2.f_2) targets.get(index);
                // target.c is normalized in place, so the change persists on the static target
                // objects. Example: weights 1, 1, 2 become 0.25, 0.25, 0.5. Weights of zero or
                // below are neither summed nor changed.
                float[] weights = target.c;
                float weightSum = 0.0F;
                for (float weight : weights) {
                    if (weight > 0.0F) {
                        weightSum += weight;
                    }
                }
                // A zero sum means no positive weight; division is skipped, which avoids dividing
                // by zero.
                if (weightSum != 0.0F) {
                    int length = weights.length;
                    for (int weightIndex = 0; weightIndex < length; weightIndex++) {
                        float weight = weights[weightIndex];
                        if (weight > 0.0F) {
                            weights[weightIndex] = weight / weightSum;
                        }
                    }
                }
                int count = swatches.size();
                float bestScore = 0.0F;
                S2.d_2 best = null;
                for (int swatchIndex = 0; swatchIndex < count; swatchIndex++) {
                    S2.d_2 swatch = (S2.d_2) swatches.get(swatchIndex);
                    float[] hsl = swatch.b();
                    float saturation = hsl[1];
                    float[] saturationTargets = target.a;
                    // In target.a and target.b, index 0 is the minimum, 2 the maximum and 1 the
                    // ideal value. A swatch outside either range, or whose color d is already
                    // claimed, is skipped.
                    if (saturation >= saturationTargets[0] && saturation <= saturationTargets[2]) {
                        float lightness = hsl[2];
                        float[] lightnessTargets = target.b;
                        if (lightness >= lightnessTargets[0] && lightness <= lightnessTargets[2] && !usedColors.get(swatch.d)) {
                            float[] swatchHsl = swatch.b();
                            int dominantPopulation;
                            // With no dominant swatch the population divisor is 1, never 0.
                            if (dominant != null) {
                                dominantPopulation = dominant.e;
                            } else {
                                dominantPopulation = 1;
                            }
                            float[] scoreWeights = target.c;
                            float saturationWeight = scoreWeights[0];
                            // Example with weights 0.24, 0.52, 0.24, ideal saturation 1.0, ideal
                            // lightness 0.5, and a swatch with s 0.8, l 0.45 and population 50
                            // against a dominant of 200. The terms are 0.8*0.24 = 0.192, 0.95*0.52
                            // = 0.494 and 0.25*0.24 = 0.06, so the score is 0.746.
                            float saturationScore = saturationWeight > 0.0F ? (1.0F - Math.abs(swatchHsl[1] - saturationTargets[1])) * saturationWeight : 0.0F;
                            float lightnessWeight = scoreWeights[1];
                            float lightnessScore = lightnessWeight > 0.0F ? (1.0F - Math.abs(swatchHsl[2] - lightnessTargets[1])) * lightnessWeight : 0.0F;
                            float populationWeight = scoreWeights[2];
                            float score = saturationScore + lightnessScore + (populationWeight > 0.0F ? (float) swatch.e / dominantPopulation * populationWeight : 0.0F);
                            // best == null lets the first eligible swatch win even with a score of
                            // 0 or below. Ties keep the earlier swatch.
                            if (best == null || score > bestScore) {
                                bestScore = score;
                                best = swatch;
                            }
                        }
                    }
                }
                if (best != null) {
                    // Claiming the color here keeps every later target from choosing the same
                    // swatch color.
                    usedColors.append(best.d, true);
                }
                selected.put(target, best);
            }
            usedColors.clear();
            // Primary prefers target e's swatch, then d's, and otherwise stays the most populous
            // swatch.
            S2.d_2 primarySwatch = (S2.d_2) selected.get(S2.f_2.e);
            if (primarySwatch != null || (primarySwatch = (S2.d_2) selected.get(S2.f_2.d)) != null) {
                dominant = primarySwatch;
            }
            // Secondary tries f, then h, then i. Target g still claims a color above but isn't
            // read here.
            S2.d_2 secondarySwatch = (S2.d_2) selected.get(S2.f_2.f);
            if (secondarySwatch == null) {
                secondarySwatch = (S2.d_2) selected.get(S2.f_2.h);
                if (secondarySwatch == null) {
                    secondarySwatch = (S2.d_2) selected.get(S2.f_2.i);
                }
            }
            // Each color falls back to its AppTheme default when no swatch was found for it.
            long primary = dominant != null ? h0.N_2.c(dominant.d) : AppTheme.colorFive;
            long secondary = secondarySwatch != null ? h0.N_2.c(secondarySwatch.d) : AppTheme.colorSix;
            accent = new Accent(primary, secondary);
        }
        return accent;
    }
}
