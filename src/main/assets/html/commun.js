// Partagé par les pages : écrit un retour dans la page et affiche le push que le natif envoie.
function ecrire(texte) { document.getElementById('retour').textContent = texte; }
function Natif_PushReceived(titre, corps, datas) {
  var texte = 'Notification : ' + titre + ' - ' + corps;
  for (var i = 0; i < datas.length; i++) texte += ' [' + datas[i].key + ' = ' + datas[i].value + ']';
  ecrire(texte);
}
